#!/usr/bin/env bash
# Runs in generate-sources (after dependency:copy-dependencies put every AAR in target/aar/).
# 1. stage src/main/java minus build-exclude.txt, with stubs/libs, into target/staged-src (the only source root);
#    src/test/java with stubs/host into target/staged-test-src
# 2. AAR classes.jar + libs/*.jar -> target/classes (so they are on every class path)
# 3. aapt 1: R.java for the app + every AAR package, and target/app-res.apk for Robolectric
# 4. com/android/tools/test_config.properties for Robolectric
# 5. kotlin-android-extensions jar with its shaded IntelliJ names undone (kotlin-maven-plugin runs the unshaded compiler)
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; APP_PKG=com.RalteNex.ebay
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/staged-src $T/staged-test-src && mkdir -p $T/staged-src $T/staged-test-src $T/classes $T/test-classes
(cd src/main/java && find . -type f | sed 's|^\./||' | { grep -vxFf <(grep -v '^\s*#' ../../../build-exclude.txt | sed '/^\s*$/d') || true; } \
   | tar -cf - -T -) | tar -C $T/staged-src -xf -
for d in stubs/libs:$T/staged-src src/test/java:$T/staged-test-src stubs/host:$T/staged-test-src; do
  if [ -d "${d%%:*}" ]; then cp -r "${d%%:*}/." "${d#*:}/"; fi
done

for a in $T/aar/*.aar $T/aar-test/*.aar; do
  d=${a%.aar}; out=$T/classes; [[ $a == $T/aar-test/* ]] && out=$T/test-classes
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  skip=(); [[ $(basename "$d") == rxlifecycle-components-* ]] && skip=(-x 'com/trello/rxlifecycle2/components/support/*')  # android.support classes: stubs/libs has androidx ones
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" "${skip[@]}" -d $out || [ $? -eq 1 ]; }; done  # 1: an empty jar
done

# aapt 1 wants @+id/ on a forward reference and knows neither <id name=..> nor a format on an android: attr
# in a declare-styleable (aapt2-isms): fix copies of the resources
rm -rf $T/res-app && cp -r src/main/res $T/res-app
for r in $T/res-app $T/aar/*/res; do
  find $r -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  find $r -name '*.xml' -path '*/values*' -exec sed -i -E \
     's#<id name=#<item type="id" name=#g; s#</id>#</item>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
done

pkgs=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | grep -vx $APP_PKG | paste -sd:)
res=(-S $T/res-app); for r in $T/aar/*/res; do res+=(-S "$r"); done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
  -m -J $T/staged-src --extra-packages "$pkgs" -F $T/app-res.apk

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=$APP_PKG
P

if [ ! -f $T/kae/kae.jar ]; then
cat > $T/kae/Unshade.java <<'JAVA'
import java.io.*;
import java.util.zip.*;

/** Copies a jar, rewriting class references org/jetbrains/kotlin/com/intellij/ -> com/intellij/
 *  (the compiler plugin is built for kotlin-compiler-embeddable; kotlin-maven-plugin runs kotlin-compiler). */
public class Unshade {
  public static void main(String[] a) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) b = fix(b);
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
      }
    }
  }

  static byte[] fix(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt());            // magic
    out.writeInt(in.readInt());            // minor, major
    int n = in.readUnsignedShort();
    out.writeShort(n);
    for (int i = 1; i < n; i++) {          // constant pool
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    return bo.toByteArray();
  }
}
JAVA
java $T/kae/Unshade.java $T/kae/kotlin-android-extensions.jar $T/kae/kae.jar
fi
