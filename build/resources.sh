#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that Maven copied into target/aars,
# puts its classes on javac's class path (target/classes), compiles its resources and the app's with
# Debian's aapt2, links them into target/app.ap_ with R for the app and every library package, and
# writes the test_config.properties through which Robolectric finds manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/res-zips $T/test-classes/com/android/tools
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
links=() pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    rm -f $T/res-zips/$name.zip
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/res-zips/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res-zips/$name.zip
    links+=(-R $T/res-zips/$name.zip)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt2 compile --dir src/main/res -o $T/res-zips/app.zip
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml "${links[@]}" \
  -R $T/res-zips/app.zip -A src/main/assets --auto-add-overlay --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app.ap_
android_custom_package=com.example.watermark
android_merged_assets=$PWD/src/main/assets
PROPS
