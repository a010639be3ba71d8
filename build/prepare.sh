#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml, exec-maven-plugin) with the build directory as its
# argument (default target); also usable by hand after `mvn initialize`. It
#  1. unpacks the AARs that the dependency plugin copied to target/aar-files into target/aar/<name>
#     (and target/test-aar-files into target/test-aar) and puts their classes on the class path by
#     unzipping each classes.jar (and libs/*.jar) into target/aar-classes, copied to target/classes;
#  2. runs Debian's aapt on the app's res (001_com/src/main/res) and the AARs' res, generating R for
#     com.peltebex.luckycat, for every other R package the code imports and for each AAR's package,
#     and the resources apk target/resources.apk that Robolectric reads;
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes;
#  4. copies the sources that are in the build into target/included: every file under
#     001_com/src/main/java, 002_nativeads/src/main/java, stubs/src/main/java and the tests'
#     001_com/src/test/java except those
#     listed in build/left-out/*.txt (paths from the repository root, '#' starts a comment).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$(mkdir -p "${1:-$root/target}" && cd "${1:-$root/target}" && pwd)
aars="$target/aar"
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest="$root/001_com/src/main/AndroidManifest.xml"
res="$root/001_com/src/main/res"
assets="$root/001_com/src/main/assets"

# 1. AARs and their classes.
for kind in aar test-aar; do
    for file in "$target/$kind-files"/*.aar; do
        [ -f "$file" ] || continue
        dir="$target/$kind/$(basename "$file" .aar)"
        if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
            rm -f "$target/aar-classes/.stamp"
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -qo "$file" -d "$dir"
        fi
    done
done
stamp="$target/aar-classes/.stamp"
for file in "$target"/aar-files/*.aar; do
    if [ ! -f "$stamp" ] || [ "$file" -nt "$stamp" ]; then
        rm -rf "$target/aar-classes"
    fi
done
if [ ! -f "$stamp" ]; then
    mkdir -p "$target/aar-classes"
    for dir in "$aars"/*/; do
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes"
        done
    done
    rm -rf "$target/aar-classes/META-INF"
    touch "$stamp"
fi
mkdir -p "$target/classes"
cp -rp "$target/aar-classes/." "$target/classes/"

# 2. aapt: R and the resources apk.
# R packages the code imports besides the app's own; each AAR's package is added from its manifest.
packages="com.peltebex.ble.ui:com.mop.catsports:com.talmetec.sdk:com.sh.sdk.shareinstall:com.melrivik.core"
packages="$packages:com.brinotro.chocolateime.game:com.cyralin.components.push:com.fenvenex.mediation"
packages="$packages:android.support.shadow"
resargs=(-S "$res")
for dir in "$aars"/*/; do
    if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
        resargs+=(-S "${dir}res")
    fi
    if [ -f "${dir}AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
assetargs=()
[ -d "$assets" ] && assetargs=(-A "$assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" "${resargs[@]}" "${assetargs[@]}" -I "$framework" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

# 3. Robolectric's test config.
mkdir -p "$target/test-classes/com/android/tools"
{
    echo "android_merged_manifest=$manifest"
    echo "android_resource_apk=$target/resources.apk"
    echo "android_merged_assets=$assets"
    echo "android_custom_package=com.peltebex.luckycat"
} > "$target/test-classes/com/android/tools/test_config.properties"

# 4. The sources in the build.
included="$target/included"
left=$(mktemp)
cat "$root"/build/left-out/*.txt 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep . | sort -u > "$left" || true
rm -rf "$included"
for src in 001_com/src/main/java 002_nativeads/src/main/java stubs/src/main/java 001_com/src/test/java; do
    mkdir -p "$included/$src"
    [ -d "$root/$src" ] || continue
    (cd "$root" && find "$src" -name '*.java' | sort | comm -23 - "$left" | xargs -r cp -p --parents -t "$included")
done
rm -f "$left"
