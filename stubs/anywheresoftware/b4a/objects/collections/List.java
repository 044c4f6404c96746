// Stand-in for the B4A runtime's List (not the original).
package anywheresoftware.b4a.objects.collections;

public class List extends java.util.ArrayList<Object> {}
