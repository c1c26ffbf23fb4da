// Stand-in for Play services' precondition helper: d(x) is a null check.
package s2;

public final class l_2 {
    public static <T> T d(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
