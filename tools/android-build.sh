#!/usr/bin/env bash
# Android build steps that Maven lacks: unpacks each AAR's classes onto the class path, links the
# app's resources with every AAR's resources into R classes and a resource apk (Debian's aapt), and
# tells Robolectric where that apk and the manifest are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$target/aar/$name
  case $name in monitor-*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # GoogleApiAvailability has a stand-in in stubs/ (Play services' check needs Google's apps).
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' 'com/google/android/gms/common/GoogleApiAvailability.class' -d "$classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lorvarel.Snaggingapplication
PROPS
