#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by the pom in generate-sources):
# the classes.jar of each unpacked AAR goes onto the class path, Debian's aapt makes R for the app,
# for each library package and for each package of the app whose code imports its own R, and the
# resource apk that Robolectric loads; last, Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=() ; pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in $T/aars/*/; do
  case "$d" in
    *monitor-*) unzip -qo "$d/classes.jar" -d $T/test-classes; continue ;;
  esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# The app's own packages that import their own R.
pkgs+=(com.midanor.dttab com.torratix.main com.torratix.guide com.torratix.payment)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.midanor.publictransport
CFG
