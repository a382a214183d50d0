/*
 * Rewrites compiled classes under a directory so that names of old support-library classes point
 * at their AndroidX and Material replacements. main walks the tree and passes each .class file's
 * bytes to rewrite. rewrite copies the class byte for byte, except its UTF-8 constant-pool
 * entries, where every MAP prefix is replaced in order. A file that names no support class is
 * never written back.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Points class files that still name the old Android support library at the AndroidX classes that
 * replaced it (what Android's own build does for such libraries). Run as: java Jetify.java DIR
 */
public class Jetify {
    /**
     * Rows apply top to bottom to each UTF-8 constant, so a whole-class row must come before the
     * package prefix it falls under. "android/support/v4/view/ViewPager" becomes
     * "androidx/viewpager/widget/ViewPager" only because its row comes before the
     * "android/support/v4/view/" row, which would otherwise turn it into
     * "androidx/core/view/ViewPager". No replacement contains "android/support/", so no row
     * rewrites another row's output.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Paths.get(args[0]))) {
            // The stream is cast to an Iterable so the loop body may throw IOException, which a
            // forEach lambda could not.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] in = Files.readAllBytes(p);
                byte[] out = rewrite(in);
                if (out != null) Files.write(p, out);
            }
        }
    }

    /** The class with its constant-pool names mapped, or null when it names no support class. */
    static byte[] rewrite(byte[] b) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so this searches the raw bytes for the
        // name.
        if (!new String(b, "ISO-8859-1").contains("android/support/")) return null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The magic number and the version are copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Entries are numbered from 1 to count-1. The count is written back as read because no
        // entry is added or dropped, which keeps every index used later in the class valid.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as a
                    // class-file string, so a longer replacement simply gets a new length prefix.
                    String s = in.readUTF();
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double entries take two slots, so the index skips the next one.
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("constant tag " + tag);
            }
        }
        // Everything after the pool refers to it only by index, so it is copied as is.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
