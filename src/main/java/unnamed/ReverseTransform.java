package unnamed;

public final class ReverseTransform {
  public final SettingsHolder config;

  // PercentCornerSize values pass through; others are wrapped with the negated offset.
  public Expression reverse(Expression expression) {
    if (expression instanceof PercentCornerSize) {
      return expression;
    }
    // The offset is negated before wrapping, so an offset of 4 gives Negate(-4, expression).
    return new Negate(-config.getOffset(), expression);
  }

  public ReverseTransform(final SettingsHolder config)
  {
    this.config = config;
  }
}
