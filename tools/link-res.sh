#!/usr/bin/env bash
# Unpacks the AARs that Maven listed (it puts none on a class path) and links their resources with
# the app's through Debian's aapt2: R sources for the app and each library, the resource apk and
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

runtime=$(tr ':' '\n' < "$target/aars-runtime.txt" | sed '/^$/d')
links=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars-test.txt" | sed '/^$/d'); do
    dir="$target/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if ! grep -qxF "$aar" <<< "$runtime"; then
        # Test-only AARs (androidx.test:monitor from Robolectric) give only classes.
        unzip -qo "$dir/classes.jar" -d "$target/test-classes"
        continue
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir.flata"
        # Maven lists a library before its dependencies; a later -R wins, so they go in reverse.
        links=(-R "$dir.flata" "${links[@]}")
    fi
done

aapt2 compile --dir src/main/res -o "$target/aars/app.flata"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${links[@]}" -R "$target/aars/app.flata" \
    --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$target/app.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/app.apk
android_custom_package=com.calvilor.newvideoplayer
PROPS
