#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources):
#  1. puts the classes of every AAR dependency into target/classes,
#  2. copies each library's res, with the fixes Debian's aapt 1 needs,
#  3. compiles the app's res and the libraries' res with aapt into R classes and a resource APK,
#  4. writes the test_config.properties that Robolectric reads.
# Usage: prepare-android.sh BASEDIR TARGET APP_PACKAGE EXTRA_PACKAGES(colon separated)
set -euo pipefail
base=$1 target=$2 app_package=$3 extra_packages=$4
aars=$target/aars
work=$target/android
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work" "$classes"

stamp=$work/aars.stamp
if [ ! -f "$stamp" ] || [ ! -d "$classes/androidx/appcompat" ] || [ "$(ls "$aars")" != "$(cat "$stamp")" ]; then
  rm -rf "$work/lib-res" "$work/packages.txt"
  mkdir -p "$work/lib-res"
  : > "$work/packages.txt"
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/unpacked/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # exit code 11: an empty classes.jar
      unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' \
        'module-info.class' -d "$classes" || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$work/packages.txt"
      cp -r "$dir/res" "$work/lib-res/$name"
    fi
  done
  python3 "$base/build-support/fix-library-res.py" "$work/lib-res"
  ls "$aars" > "$stamp"
fi

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res")
for d in "$work"/lib-res/*; do res_args+=(-S "$d"); done
packages=$(sort -u "$work/packages.txt" | grep -vx "$app_package" | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages:$extra_packages"

config=$target/test-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
