#!/usr/bin/env bash
# Build step run by Maven (generate-sources): makes the Android parts that Maven itself cannot.
#  - unpacks every AAR dependency (copied to <build>/aar by maven-dependency-plugin) and puts its
#    classes on the class path (<build>/classes);
#  - links src/main/res with every AAR's res/ through Debian's aapt, writing R.java for the app and
#    for each library package, and the resource APK that Robolectric loads;
#  - compiles the native stand-in stubs/native/native-lib.c for this machine (<build>/native);
#  - writes Robolectric's test_config.properties.
set -euo pipefail
build=$1
base=$2
framework=${3:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$build/aar-unpacked" "$build/generated-sources/r"
mkdir -p "$build/aar-unpacked" "$build/classes" "$build/generated-sources/r" "$build/native" \
    "$build/test-classes/com/android/tools"

res_dirs=(-S "$base/src/main/res")
packages=()
for aar in "$build"/aar/*.aar; do
    dir="$build/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" -A "$base/src/main/assets" \
    -I "$framework" --extra-packages "$extra" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -DSETTINGS_FILE="\"$base/stubs/backend.properties\"" \
    -o "$build/native/libnative-lib.so" "$base/stubs/native/native-lib.c"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=com.dornedor.revengers.sticker
PROPS
