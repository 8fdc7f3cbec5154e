package c.g.a;

/**
 * Stand-in for an UNIDENTIFIED library class: the app calls it by its R8-shortened name c.g.a.b
 * (a com.* package sorting after com.tbruyelle, e.g. an analytics or crash SDK), and its original
 * name and library are not known. SplashActivity turns two of its switches off, with d(false) and
 * c(false), right after the privacy consent step; with no library behind it, there is nothing
 * for the two switches to turn off.
 */
public final class b {

    private b() {
    }

    public static void d(boolean on) {
    }

    public static void c(boolean on) {
    }
}
