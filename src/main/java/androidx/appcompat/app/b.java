package androidx.appcompat.app;

public final class b {
    public static StringBuilder r(String s) {
        return new StringBuilder(s);
    }
}
