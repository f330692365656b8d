/*
 * Generates one Java binding class per bound layout from the mapper source and the layout XML,
 * using regular expressions rather than an XML parser. main first collects each "layout/<name>_0"
 * branch of the mapper (args[0]) with the class it constructs. For each pair it then scans
 * res-dir/layout/<name>.xml for tags with an android:id and writes out-dir/dj/<Class>.java. Each
 * id becomes a field named by camel and typed by type, set in the constructor.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Writes the data-binding classes that the app's DataBinderMapperImpl constructs (what the data-binding
 *  compiler does in a Gradle build): one class per bound layout, a public final field per view id.
 *  Usage: java Bindings.java DataBinderMapperImpl.java res-dir out-dir */
public class Bindings {
    /**
     * Matches a branch such as "layout/item_feedback_0".equals(tag)) { return new X(. Group 1 is
     * the layout name without the _0 suffix, for example item_feedback; group 2 is the constructed
     * class.
     */
    static final Pattern CASE = Pattern.compile("\"layout/(\\w+)_0\"\\.equals\\(tag\\)\\)\\s*\\{\\s*return new (\\w+)\\(");
    /**
     * Matches one start or self-closing tag: group 1 is its name (dots allowed, for qualified
     * classes), group 2 its name="value" attributes. Closing tags never match.
     */
    static final Pattern VIEW = Pattern.compile("<([\\w.]+)((?:\\s+[\\w:]+=\"[^\"]*\")*)\\s*/?>");
    static final Pattern ID = Pattern.compile("android:id=\"@\\+?id/(\\w+)\"");
    static final Pattern INCLUDE = Pattern.compile("layout=\"@layout/(\\w+)\"");

    public static void main(String[] args) throws Exception {
        Map<String, String> bound = new LinkedHashMap<>();
        Matcher m = CASE.matcher(Files.readString(Path.of(args[0])));
        while (m.find()) bound.put(m.group(1), m.group(2));
        Path out = Path.of(args[2], "dj");
        Files.createDirectories(out);
        for (Map.Entry<String, String> e : bound.entrySet()) {
            Path layout = Path.of(args[1], "layout", e.getKey() + ".xml");
            // Comments are stripped so commented-out views get no field. A missing layout file
            // gives an empty string, and so a class with no fields.
            String xml = Files.exists(layout) ? Files.readString(layout).replaceAll("(?s)<!--.*?-->", "") : "";
            StringBuilder fields = new StringBuilder(), init = new StringBuilder();
            Map<String, String> seen = new LinkedHashMap<>();
            Matcher v = VIEW.matcher(xml);
            while (v.find()) {
                Matcher id = ID.matcher(v.group(2));
                // Tags without an id are skipped, and only the first tag with a given id makes a
                // field.
                if (!id.find() || seen.containsKey(id.group(1))) continue;
                String name = id.group(1), type = type(v.group(1)), find = "root.findViewById(R.id." + name + ")";
                if (v.group(1).equals("include")) {
                    Matcher inc = INCLUDE.matcher(v.group(2));
                    // An include of another bound layout becomes that layout's binding, wrapped in
                    // its bind. Any other include stays a View assigned without a cast.
                    if (inc.find() && bound.containsKey(inc.group(1))) {
                        type = bound.get(inc.group(1));
                        find = type + ".bind(" + find + ")";
                    }
                } else {
                    // Other views are cast to the class from type, for example
                    // (android.widget.TextView) root.findViewById(R.id.tv_title).
                    find = "(" + type + ") " + find;
                }
                seen.put(name, type);
                fields.append("    public final ").append(type).append(' ').append(camel(name)).append(";\n");
                init.append("        this.").append(camel(name)).append(" = ").append(find).append(";\n");
            }
            String cls = e.getValue();
            Files.writeString(out.resolve(cls + ".java"), "package dj;\n\n"
                + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
                + "import androidx.databinding.DataBindingComponent;\nimport androidx.databinding.ViewDataBinding;\n"
                + "import com.alneza.huitun.R;\n\n"
                + "/** Binding of layout " + e.getKey() + ", written by src/build/Bindings.java. */\n"
                + "public class " + cls + " extends ViewDataBinding {\n" + fields
                + "\n    public " + cls + "(DataBindingComponent component, View root) {\n"
                + "        super(component, root, 0);\n" + init + "    }\n\n"
                + "    public static " + cls + " bind(View view) {\n        return new " + cls + "(null, view);\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {\n"
                + "        return bind(inflater.inflate(R.layout." + e.getKey() + ", parent, attach));\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater) {\n"
                + "        return inflate(inflater, null, false);\n    }\n}\n");
        }
    }

    /**
     * Dotted names are returned as written. ImageView becomes android.widget.ImageView, as does
     * any other name not listed.
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "include": case "View": return "android.view.View";
            case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    /**
     * Drops each underscore and upper-cases the next character, so tv_card_name becomes
     * tvCardName.
     */
    static String camel(String id) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : id.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }
}
