/*
 * Rewrites every class in a jar so that type references under the listed android/support prefixes
 * point to their androidx counterparts, and copies all other entries byte for byte. main streams
 * the input jar named by args[0] into the output jar named by args[1], one entry at a time. Each
 * class entry passes through ASM's ClassReader, then a ClassRemapper driven by the anonymous
 * Remapper, then a ClassWriter.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Copies a jar of support-library code with its android/support class names moved to AndroidX. */
public class Remap {
    /**
     * Rows are checked top to bottom and the first matching prefix wins, so a longer prefix must
     * sit above any shorter one it extends. For example, android/support/v7/widget/AppCompatButton
     * hits the AppCompat row before the generic v7/widget row.
     */
    static final String[][] PREFIXES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/res/", "androidx/core/content/res/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/view/animation/", "androidx/core/view/animation/"},
        {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
        {"android/support/v7/widget/TintTypedArray", "androidx/appcompat/widget/TintTypedArray"},
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] prefix : PREFIXES) {
                    if (name.startsWith(prefix[0])) {
                        return prefix[1] + name.substring(prefix[0].length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // On a ZipInputStream, readAllBytes stops at the end of the current entry.
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 on both sides means stack-map frames and max sizes pass through the
                    // remapper as read and are not recomputed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // Only the entry name is carried over; other entry attributes take the output
                // stream's defaults.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
    }
}
