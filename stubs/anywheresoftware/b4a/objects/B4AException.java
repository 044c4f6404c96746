// Stand-in for the B4A runtime's exception wrapper (not the original).
package anywheresoftware.b4a.objects;

public class B4AException {
    private final Throwable e;
    public B4AException(Throwable e) { this.e = e; }
    public Throwable getObject() { return e; }
    @Override public String toString() { return String.valueOf(e); }
}
