#!/bin/sh
# Unpacks the AndroidX AARs (classes into target/classes), makes R with aapt from src/main/res and the AARs' res,
# and writes the resource package and the config through which Robolectric finds them.
set -e
target="$1"
top=$(pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/aar-x"
res="-S $top/src/main/res"
packages=""
for aar in "$target"/aar/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="${packages:+$packages:}$pkg"
  fi
done
# AARs that only the tests use (androidx.test) go into target/test-classes
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aar/$(basename "$aar")" ] || continue
  dir="$target/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$target/test-classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
done
assets=""
[ -d src/main/assets ] && assets="-A $top/src/main/assets"
aapt package -f -m --auto-add-overlay ${packages:+--extra-packages $packages} \
  -M src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.evvatix.calculator
PROPS
