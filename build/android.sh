#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that maven-dependency-plugin
# copied into target/aars, puts their classes where kotlinc, javac and surefire look, compiles
# the resources with aapt into R classes and target/resources.apk, and tells Robolectric where
# the manifest and resources are.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=()
packages=()
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/test-classes
    for dir in "$target/aars/$kind"/*/; do
        [ -d "$dir" ] || continue
        # the test folder repeats the runtime AARs; only the test-only ones are new there
        [ "$kind" = test ] && [ -d "$target/aars/main/$(basename "$dir")" ] && continue
        aar=$(ls "$dir"*.aar 2>/dev/null | head -n 1) || true
        [ -n "$aar" ] || continue
        rm -rf "$dir/x" && mkdir -p "$dir/x"
        unzip -qo "$aar" -d "$dir/x"
        for jar in "$dir/x/classes.jar" "$dir"/x/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$kind" = main ] && [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ]; then
            # aapt1 does not read <id name="x"/>
            find "$dir/x/res" -name '*.xml' -path '*values*' -exec \
                sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item name="\1" type="id"/>#g' {} +
            res_dirs+=(-S "$dir/x/res")
        fi
        if [ "$kind" = main ] && [ -f "$dir/x/AndroidManifest.xml" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=com.lanlenor.libs
for p in "${packages[@]}"; do extra="$extra:$p"; done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.lanlenor.shabdavaibhav
EOF
