#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR of the dependency
# tree to target/aars. Does what the Android Gradle plugin would do:
#  1. unzips each AAR to target/aar/<group.artifact-version>/ and its classes.jar (and libs/*.jar) into
#     target/classes, so javac and surefire see the library classes (Maven puts no AAR on a class path);
#  2. runs aapt over the app's res (first: it wins) and every AAR's res: R.java for the app, for every package
#     the code imports R from, for each library whose R.txt is non-empty, and target/resources.ap_ for Robolectric.
set -euo pipefail
shopt -s nullglob
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "needs aapt and $FW: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/classes $T/generated-sources/r
for a in $T/aars/*.aar; do unzip -qo "$a" -d "$T/aar/$(basename "$a" .aar)"; done
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
res=(); for r in $T/aar/*/res; do res+=(-S "$r"); done
own=com.selvedor.api:com.selvedor.common:belrarex.player.android:com.google.android.gms
for c in articles comments competitions component_matches ranking videos user; do own+=":com.selvedor.components.$c"; done
pkgs=$(for d in $T/aar/*; do if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"; fi; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs:$own"
