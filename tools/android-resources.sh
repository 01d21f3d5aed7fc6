#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts each AAR's classes on the class path, then runs aapt
# once over the app's resources and every AAR's resources to write R.java (com.minovex and each AAR
# package) and the binary resource table that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
out=${ANDROID_OUT:-$target}          # tools/compile-check.sh writes its R elsewhere
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-aar-classes" "$target/aar"

unpack() { # aar-file classes-dir
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir=$target/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    touch "$dir/.done"
  fi
}

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -n "${ANDROID_OUT:-}" ] || unpack "$aar" "$target/aar-classes"
  dir=$target/aar/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); [ -n "$pkg" ] && packages+=("$pkg")
  elif [ -n "$pkg" ]; then
    packages+=("$pkg")
  fi
done
if [ -z "${ANDROID_OUT:-}" ]; then
  for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-aar-classes"
  done
  rm -rf "$target/aar-classes/META-INF" "$target/test-aar-classes/META-INF"
  cp -r "$target/aar-classes/." "$target/classes/"
fi

mkdir -p "$out/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

[ -z "${ANDROID_OUT:-}" ] || exit 0
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.minovex
EOF
