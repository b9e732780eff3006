#!/usr/bin/env bash
# Links a module's Android resources with Debian's aapt2 and unpacks its AAR libraries.
# Usage: android-res.sh <module dir> <target sdk>
# - each AAR under target/aars: classes.jar and libs/*.jar go into target/classes, res/ is compiled;
# - one aapt2 link (libraries first, the app last) writes R.java for the app and every AAR package,
#   and target/<module>.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
mod=$(cd "$1" && pwd); sdk=$2
t=$mod/target; main=$mod/src/main
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"; mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -1)
links=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar/$n
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$t/classes" -x 'META-INF/MANIFEST.MF'; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$d/res.flata"
    links+=(-R "$d/res.flata"); pkgs+=("$p")
  fi
done
# androidx.core declares android:attr/lStar (API 31), which the API 29 framework lacks: a one-attribute
# supplement package "android" with its real id is passed as a second -I.
ls=$t/aar/lstar; mkdir -p "$ls/res/values"
cat > "$ls/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$ls/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
aapt package -f -x -M "$ls/AndroidManifest.xml" -S "$ls/res" -I "$fw" -F "$ls/lstar.apk" >/dev/null
aapt2 compile --dir "$main/res" -o "$t/aar/app.flata"
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt2 link -I "$fw" -I "$ls/lstar.apk" --manifest "$main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" -R "$t/aar/app.flata" "${assets[@]}" --java "$t/generated-sources/r" \
  --extra-packages "$extra" --min-sdk-version 21 --target-sdk-version "$sdk" --no-version-vectors \
  -o "$t/$(basename "$mod").ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/$(basename "$mod").ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=$app_pkg
PROPS
