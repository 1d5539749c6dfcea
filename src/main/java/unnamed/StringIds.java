/*
 * Named int constants. not_set is assigned in the static block, so unlike the others it is not a
 * compile-time constant, and other classes read it at run time.
 */
package unnamed;

public abstract class StringIds {
    public static final int copy = 2131951854;
    public static final int expand_button_title = 2131951895;
    public static final int not_set;
    public static final int preference_copied = 2131952640;
    public static final int summary_collapsed_preference_list = 2131952893;
    public static final int v7_preference_off = 2131952938;
    public static final int v7_preference_on = 2131952939;

    static {
        not_set = 2131952576;
    }
}
