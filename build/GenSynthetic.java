// Stand-in for the Kotlin Android Extensions "synthetic" imports, which need a compiler plugin that
// exists only for Gradle and was removed in Kotlin 1.8. Run with the JDK's single-file launcher:
//   java build/GenSynthetic.java <res dir> <out dir> <R package>
// For every res/layout*/NAME.xml it writes NAME.kt with, for every android:id="@+id/ID" in it:
//   package kotlinx.android.synthetic.main.NAME       -> Activity / support Fragment / Dialog receivers
//   package kotlinx.android.synthetic.main.NAME.view  -> View receivers (the plugin's ".view.*" import)
// each getter is `SyntheticViews.find<T>(this, R.id.ID)`; SyntheticViews is a Java class (generated
// here too) so the property gets a Kotlin *platform type* (T!), as the plugin's properties had:
// both `x.text = ..` and `x?.text = ..` compile, and a Fragment whose view is gone yields null.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class GenSynthetic {
    /**
     * getAttributeNS matches on this namespace URI, so the prefix a layout uses for it makes no
     * difference.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * The ids on these tags are never collected, but collect still descends into their children,
     * so ids under a merge or layout root are kept.
     */
    static final Set<String> SKIP = Set.of("merge", "fragment", "requestFocus", "tag", "layout", "data", "variable", "import");
    static final Set<String> VIEW_PKG = Set.of("View", "ViewStub", "ViewGroup", "SurfaceView", "TextureView");
    static final Set<String> WEBKIT_PKG = Set.of("WebView");

    public static void main(String[] args) throws Exception {
        Path res = Paths.get(args[0]), out = Paths.get(args[1]);
        String rPkg = args[2];
        // layout name -> (id -> type); a layout in several configurations (layout-land, ...) is merged
        Map<String, Map<String, String>> layouts = new TreeMap<>();
        // With no res directory the loop is skipped, but the output tree is still cleared and the
        // helper written, so no layout files are produced.
        if (Files.isDirectory(res)) {
            try (Stream<Path> dirs = Files.list(res)) {
                // The regex must match the whole directory name, so layout and layout-land-v21
                // qualify but layouts does not; sorting fixes the order the files are read.
                for (Path dir : dirs.filter(d -> d.getFileName().toString().matches("layout(-.*)?")).sorted().collect(Collectors.toList())) {
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList())) {
                            // Only a trailing .xml is removed, so main.xml becomes main, which
                            // names both the package and the file.
                            String name = f.getFileName().toString().replaceFirst("\\.xml$", "");
                            // Every configuration of a layout writes into the same id map; a
                            // layout with no ids still gets an entry and so produces files with
                            // only a header.
                            Map<String, String> ids = layouts.computeIfAbsent(name, k -> new TreeMap<>());
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // Required so that getLocalName is set and getAttributeNS can match
                            // the android namespace; without it no id would be found.
                            dbf.setNamespaceAware(true);
                            collect(dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement(), ids);
                        }
                    }
                }
            }
        }
        Path base = out.resolve("kotlinx/android/synthetic");
        // Clearing first drops the files of layouts that no longer exist before anything new is
        // written.
        deleteTree(base);
        Files.createDirectories(base);
        write(base.resolve("SyntheticViews.java"), helper());
        for (Map.Entry<String, Map<String, String>> e : layouts.entrySet()) {
            String layout = e.getKey();
            StringBuilder main = new StringBuilder(), view = new StringBuilder();
            String hdr = "@file:Suppress(\"unused\", \"PLATFORM_CLASS_MAPPED_TO_KOTLIN\", \"RedundantVisibilityModifier\")\n";
            main.append(hdr).append("package kotlinx.android.synthetic.main.").append(layout).append("\n\n")
                .append("import kotlinx.android.synthetic.SyntheticViews\n\n");
            view.append(hdr).append("package kotlinx.android.synthetic.main.").append(layout).append(".view\n\n")
                .append("import kotlinx.android.synthetic.SyntheticViews\n\n");
            for (Map.Entry<String, String> id : e.getValue().entrySet()) {
                // With R package com.example and id title, r is com.example.R.id.title.
                String n = id.getKey(), t = id.getValue(), r = rPkg + ".R.id." + n;
                // Each id gets one property per receiver, all with the same name; Kotlin picks the
                // find overload by the receiver's static type.
                for (String recv : List.of("android.app.Activity", "android.support.v4.app.Fragment", "android.app.Dialog")) {
                    main.append("inline val ").append(recv).append(".").append(n)
                        .append(" get() = SyntheticViews.find<").append(t).append(">(this, ").append(r).append(")\n");
                }
                // For a TextView with id title this writes: inline val android.view.View.title
                // get() = SyntheticViews.find<android.widget.TextView>(this,
                // com.example.R.id.title).
                view.append("inline val android.view.View.").append(n)
                    .append(" get() = SyntheticViews.find<").append(t).append(">(this, ").append(r).append(")\n");
            }
            Path dir = base.resolve("main").resolve(layout);
            write(dir.resolve(layout + ".kt"), main.toString());
            write(dir.resolve("view").resolve(layout + ".kt"), view.toString());
        }
        System.out.println("GenSynthetic: " + layouts.size() + " layouts -> " + base);
    }

    static void collect(Element el, Map<String, String> ids) {
        String tag = el.getLocalName() != null ? el.getLocalName() : el.getTagName();
        // DOM returns an empty string for a missing attribute, and the startsWith test rejects it.
        String id = el.getAttributeNS(ANDROID_NS, "id");
        if (!SKIP.contains(tag) && id != null && id.startsWith("@+id/")) {
            String name = id.substring(5);
            String type = typeOf(el, tag);
            // An id declared with different types falls back to android.view.View, for example a
            // TextView in layout and a Button in layout-land; matching types are kept.
            ids.merge(name, type, (a, b) -> a.equals(b) ? a : "android.view.View");
        }
        for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) collect((Element) c, ids);
        }
    }

    static String typeOf(Element el, String tag) {
        // The included layout is not read, so its root type is unknown.
        if (tag.equals("include")) return "android.view.View";
        // A nested class given as class="a.B$C" becomes a.B.C, the form Kotlin source needs.
        if (tag.equals("view")) { String c = el.getAttribute("class"); return c.isEmpty() ? "android.view.View" : c.replace('$', '.'); }
        // A dotted tag, such as a custom view, is already fully qualified.
        if (tag.contains(".")) return tag.replace('$', '.');
        if (VIEW_PKG.contains(tag)) return "android.view." + tag;
        if (WEBKIT_PKG.contains(tag)) return "android.webkit." + tag;
        // Any other bare tag is taken as a widget, so TextView becomes android.widget.TextView.
        return "android.widget." + tag;
    }

    /**
     * Builds the Java helper's source; the Fragment overload returns null while the fragment has
     * no view instead of calling into it.
     */
    static String helper() {
        return "package kotlinx.android.synthetic;\n\n"
            + "import android.app.Activity;\nimport android.app.Dialog;\nimport android.view.View;\n\n"
            + "/** Generated by build/GenSynthetic.java. No nullability annotations on purpose: Kotlin sees T! */\n"
            + "public final class SyntheticViews {\n"
            + "    private SyntheticViews() {}\n"
            + "    @SuppressWarnings(\"unchecked\")\n"
            + "    public static <T extends View> T find(Activity a, int id) { return (T) a.findViewById(id); }\n"
            + "    @SuppressWarnings(\"unchecked\")\n"
            + "    public static <T extends View> T find(Dialog d, int id) { return (T) d.findViewById(id); }\n"
            + "    @SuppressWarnings(\"unchecked\")\n"
            + "    public static <T extends View> T find(View v, int id) { return (T) v.findViewById(id); }\n"
            + "    @SuppressWarnings(\"unchecked\")\n"
            + "    public static <T extends View> T find(android.support.v4.app.Fragment f, int id) {\n"
            + "        View v = f.getView();\n"
            + "        return v == null ? null : (T) v.findViewById(id);\n"
            + "    }\n"
            + "}\n";
    }

    /**
     * Creates any missing parent directories and replaces an existing file.
     */
    static void write(Path p, String s) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, s.getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> w = Files.walk(p)) {
            // Reverse path order puts children before their parent, so each directory is empty
            // when it is deleted.
            for (Path x : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
