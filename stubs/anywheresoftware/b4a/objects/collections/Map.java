// Stand-in for the B4A runtime's Map (not the original), over a parsed JSON object.
package anywheresoftware.b4a.objects.collections;

public class Map {
    org.json.JSONObject o = new org.json.JSONObject();
    public Object Get(Object key) { return o.opt((String) key); }
}
