#!/usr/bin/env bash
# Build step run by Maven (pom.xml, antrun "aapt"): unpacks the AARs that the dependency
# plugin copied to target/aars, puts their classes into target/classes (and androidx.test's
# monitor into target/test-classes), then runs aapt once to make R for the app, for the app's
# other R packages and for every AAR's package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
app_packages="com.tcs.mobility.gosafe.ui:com.tcs.mobility.gosafe.framework:com.tcs.mobility.gosafe.alerts:com.tcs.mobility.gosafe.tripinitiation:com.tcs.mobility.gosafe.gsbuildsettings:com.tcs.mobility.gosafe.gsgeofencehandler"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r"
res=() packages=$app_packages
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 rejects <id name="x"/> in values.xml.
    [ -f "$dir/res/values/values.xml" ] && sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
monitor=$target/aars/test-monitor.aar.test
if [ -f "$monitor" ] && [ ! -d "$target/aar/test-monitor" ]; then
  unzip -qo "$monitor" -d "$target/aar/test-monitor"
  unzip -qo "$target/aar/test-monitor/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
fi
# The app's assets (fonts, html pages) go into resources.ap_ too.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$packages" -F "$target/resources.ap_"
