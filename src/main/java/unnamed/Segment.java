/*
 * Mutable position and length pair tagged with a kind; only kind 0 prints as Segment[position = p,
 * length = l], and other kinds use Object's default. EMPTY is one shared kind-0 instance at 0 and
 * 0, and its fields can be changed by any user.
 */
package unnamed;

public final class Segment {
   public static final Segment EMPTY = new Segment(0, 0, 0);
   public final int kind;
   public int position;
   public int length;

   public Segment(int position, int length, int kind) {
      this.kind = kind;
      this.position = position;
      this.length = length;
   }

   public final String toString() {
      switch (this.kind) {
         case 0:
            StringBuilder builder = new StringBuilder(Segment.class.getSimpleName());
            builder.append("[position = ");
            builder.append(this.position);
            builder.append(", length = ");
            builder.append(this.length);
            builder.append("]");
            return builder.toString();
         default:
            return super.toString();
      }
   }

   /**
    * Gives kind 3 with position and length left at zero.
    */
   public Segment() {
      this.kind = 3;
   }
}
