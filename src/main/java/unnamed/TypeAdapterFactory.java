package unnamed;

/** Creates type adapters for a requested type. */
public interface TypeAdapterFactory {

  /**
   * Returns a type adapter for {@code type}.
   *
   * @param gson the converter instance
   * @param type the requested type
   */
  com.google.gson.TypeAdapter create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken type);
}
