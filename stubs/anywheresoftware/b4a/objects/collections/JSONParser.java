// Stand-in for the B4A runtime's JSONParser (not the original), over org.json.
package anywheresoftware.b4a.objects.collections;

public class JSONParser {
    private String text;
    public void Initialize(String text) { this.text = text; }

    public Map NextObject() throws org.json.JSONException {
        Map m = new Map();
        m.o = new org.json.JSONObject(text);
        return m;
    }
}
