/*
 * Writes preferences to XML files in a temporary folder and reopens them through the factory, both
 * plain and with a generated key. Every check after save goes through a fresh reload, so it sees
 * only what reached the file. The tests cover typed values, areas per user, the global area, areas
 * per class, and objects stored through a mapper.
 */
package valdetor.pref.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valdetor.pref.IArea;
import valdetor.pref.IObjectMapper;

class PreferencesTest {
    @TempDir
    File dir;

    static class Point {
        int x, y;
    }

    /**
     * A null key opens the file unencrypted; any other key opens it with that key.
     */
    static Preferences reload(File file, String key) throws Exception {
        return (Preferences) (key == null ? PreferencesFactory.getInstance().getPreferences(file)
                : PreferencesFactory.getInstance().getPreferences(file, key));
    }

    void roundTrip(String key) throws Exception {
        File file = new File(dir, "prefs" + (key == null ? "" : "-enc") + ".xml");
        Preferences pref = reload(file, key);
        IArea area = pref.getArea("bob", "window");
        area.set("title", "caf\u00e9 & co");
        area.set("width", 640);
        area.set("big", 5000000000L);
        area.set("scale", 1.5f);
        area.set("max", true);
        area.set("k", "R&D caf\u00e9");
        area.set("cl\u00e9", "v");
        // Text that already looks like XML entities must come back unchanged, both before and
        // after saving, so the store does not decode it on read.
        area.set("html", "R&amp;D &lt;b&gt;");
        assertEquals("R&amp;D &lt;b&gt;", area.get("html", "-"));
        pref.save();
        IArea back = reload(file, key).getArea("bob", "window");
        assertEquals("caf\u00e9 & co", back.get("title", ""));
        assertEquals(640, back.get("width", 0));
        assertEquals(5000000000L, back.get("big", 0L));
        assertEquals(1.5f, back.get("scale", 0f));
        assertTrue(back.get("max", false));
        assertEquals("R&D caf\u00e9", back.get("k", "-"));
        assertEquals("v", back.get("cl\u00e9", "MISSING"));
        assertEquals("R&amp;D &lt;b&gt;", back.get("html", "-"));
        assertEquals("none", back.get("missing", "none"));
    }

    @Test
    void savedAndReloadedPlain() throws Exception {
        roundTrip(null);
    }

    @Test
    void savedAndReloadedEncrypted() throws Exception {
        roundTrip(PreferencesFactory.getInstance().generateKey());
        // The raw encrypted file must not contain the area name "window", so area names are not
        // written as readable text.
        assertFalse(new String(java.nio.file.Files.readAllBytes(new File(dir, "prefs-enc.xml").toPath())).contains("window"));
    }

    @Test
    void areasWithoutUserGlobalAndByClass() throws Exception {
        File file = new File(dir, "areas.xml");
        Preferences pref = reload(file, null);
        pref.getArea("plain").set("k", 1);
        pref.getGlobalArea().set("k", 2);
        pref.getArea("bob", Point.class).set("k", 3);
        assertEquals(1, pref.getArea("plain").get("k", 0));
        // An area asked for with a Point instance holds the same values as the one asked for with
        // Point.class.
        assertEquals(3, pref.getArea("bob", new Point()).get("k", 0));
        pref.save();
        Preferences back = reload(file, null);
        assertEquals(1, back.getArea("plain").get("k", 0));
        // The global area is kept apart from the plain area, so key k holds 2 here and 1 there.
        assertEquals(2, back.getGlobalArea().get("k", 0));
        assertEquals(3, back.getArea("bob", Point.class).get("k", 0));
    }

    @Test
    void objectsThroughMapper() throws Exception {
        Preferences pref = reload(new File(dir, "wm.xml"), null);
        // The mapper stores a Point as two int entries, k.x and k.y, and fills a given Point from
        // them. setWM and getWM go through a mapper whose isMyKind accepts the object.
        pref.addMapper(new IObjectMapper() {
            public boolean isMyKind(Object o) { return o instanceof Point; }
            public void set(IArea a, String k, Object o) throws Exception {
                a.set(k + ".x", ((Point) o).x);
                a.set(k + ".y", ((Point) o).y);
            }
            public void get(IArea a, String k, Object o) throws Exception {
                ((Point) o).x = a.get(k + ".x", 0);
                ((Point) o).y = a.get(k + ".y", 0);
            }
        });
        Point p = new Point();
        p.x = 3;
        p.y = 4;
        IArea area = pref.getArea("bob", "shapes");
        area.setWM("p", p);
        Point q = new Point();
        area.getWM("p", q);
        assertEquals(3, q.x);
        assertEquals(4, q.y);
        // No mapper accepts a String, so setWM throws.
        assertThrows(Exception.class, () -> area.setWM("s", "no mapper"));
    }
}
