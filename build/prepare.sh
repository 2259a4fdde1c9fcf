#!/usr/bin/env bash
# Unpacks the Android libraries that maven-dependency-plugin copied to target/libs (jars and the
# classes of AARs into target/classes, Robolectric's own AARs into target/test-classes), makes
# their resources readable by Debian's aapt (v1), and runs aapt once over the app's and the
# libraries' resources: R.java for every package, the resource apk and Robolectric's test config.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
libs="$target/libs"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$aars"
libclasses="$target/lib-classes"
libtestclasses="$target/lib-test-classes"

if [ ! -f "$aars/.unpacked" ]; then
    rm -rf "$aars" && mkdir -p "$aars"
    asm_cp="$libs/asm-9.7.jar:$libs/asm-commons-9.7.jar"
    for lib in "$libs"/*; do
        name="$(basename "$lib")"
        name="${name%.*}"
        into="$libclasses"
        case "$name" in
            asm-*) continue ;;
            monitor-*|espresso-idling-resource-*) into="$libtestclasses" ;;
        esac
        jars=()
        if [[ "$lib" == *.aar ]]; then
            unzip -q -o "$lib" -d "$aars/$name"
            jars=("$aars/$name/classes.jar")
            for extra in "$aars/$name"/libs/*.jar; do
                [ -f "$extra" ] && jars+=("$extra")
            done
        else
            jars=("$lib")
        fi
        for jar in "${jars[@]}"; do
            [ -f "$jar" ] || continue
            case "$name" in
                # Support-library code: its class names are moved to their AndroidX names.
                core-0.9.6.0|library-1.4.2)
                    java -cp "$asm_cp" "$base/build/Remap.java" "$jar" "$jar.androidx"
                    jar="$jar.androidx" ;;
            esac
            unzip -q -o "$jar" -d "$into" -x 'META-INF/*' || [ $? -eq 11 ]
        done
    done
    rm -f "$libclasses/module-info.class" "$libtestclasses/module-info.class"
    python3 "$base/build/fix_res.py" "$aars"
    touch "$aars/.unpacked"
fi

# javac and surefire read target/classes and target/test-classes: the libraries go in as hard links.
cp -rlf "$libclasses/." "$target/classes/"
cp -rlf "$libtestclasses/." "$target/test-classes/"

# One aapt call for the app's resources (first) and every library's.
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package="$(python3 -c 'import re,sys; print(re.search(r"package=\"([^\"]+)\"", open(sys.argv[1]).read()).group(1))' "$dir/AndroidManifest.xml")"
    packages+=("$package")
done
gen="$target/generated-sources/r"
apk="$target/resources.apk"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"
# core's ColorStateListInflaterCompat reads the android:lStar index, which aapt v1 cannot declare.
find "$gen" -name R.java -exec sed -i -E \
    's/^(\s*)public static final int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<CONFIG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.launcher.galaxys20.ultra
CONFIG
