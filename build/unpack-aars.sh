#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, test-only ones
# into target/test-classes, resources beside them), links src/main/res with their resources through
# Debian's aapt into the R classes and target/resources.ap_, and points Robolectric at that apk.
set -euo pipefail
base=${1:-$(pwd)}
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/classes"
    case "$name" in monitor-*|espresso-*) out="$target/test-classes" ;; esac
    if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
        unzip -p "$aar" classes.jar > "$target/aar-res/$name.jar"
        (cd "$out" && unzip -qo "$target/aar-res/$name.jar")
    fi
    case "$name" in monitor-*|espresso-*) continue ;; esac
    if [ -n "$(unzip -Z1 "$aar" 'res/*' 2>/dev/null)" ]; then
        rm -rf "$target/aar-res/$name"
        mkdir -p "$target/aar-res/$name"
        (cd "$target/aar-res/$name" && unzip -qo "$aar" 'res/*')
        # aapt 1 rejects <id name="x"/> in values files
        { grep -rl '<id name=' "$target/aar-res/$name/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$target/aar-res/$name/res")
        packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$base/src/main/res" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$extra" -I "$framework"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=com.vivo.defaultPlayer
PROPS
