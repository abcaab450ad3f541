#!/bin/bash
# Compile app + library resources with Debian's aapt (v1), generate R.java for the app and every
# library package, and tell Robolectric where the resource APK is.
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2; HERE=$(cd "$(dirname "$0")" && pwd)
AARS=$OUT/aars
# unpack each AAR (copied by maven-dependency-plugin with useRepositoryLayout) into its own folder
for kind in aar-files test-aar-files; do
  [ -d "$OUT/$kind" ] || continue
  dest=$OUT/${kind%-files}s
  for f in $(find "$OUT/$kind" -name '*.aar'); do
    d=$dest/${f#$OUT/$kind/}; d=${d%.aar}
    [ -d "$d" ] && continue
    mkdir -p "$d"; (cd "$d" && jar xf "$f" && rm -rf jni assets proguard.txt lint.jar public.txt annotations.zip)
  done
done
# Kotlin module files of the AARs, each under its own name: two AARs may ship the same name
# (androidx core and the YouTube player both have core_release.kotlin_module)
mkdir -p "$OUT/classes/META-INF" "$OUT/kotlin-modules"
for j in $(find "$AARS" -name classes.jar); do
  d=$OUT/kotlin-modules/$(basename "$(dirname "$j")")
  [ -d "$d" ] && continue
  mkdir -p "$d"; (cd "$d" && jar xf "$j" META-INF)
  for m in "$d"/META-INF/*.kotlin_module; do [ -f "$m" ] && cp "$m" "$OUT/classes/META-INF/$(basename "$d")-$(basename "$m")"; done
done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/r
mkdir -p "$GEN" "$OUT/res-filtered" "$OUT/test-classes/com/android/tools"
# aapt v1 has no "navigation" resource type (aapt2 only): nav graphs are compiled under the "menu"
# type, which public.xml pins to R.navigation's type id (see PublicXml.java).
APPRES=$OUT/app-res; rm -rf "$APPRES"; cp -r "$BASE/src/main/res" "$APPRES"
if [ -d "$APPRES/navigation" ]; then mkdir -p "$APPRES/menu"; mv "$APPRES"/navigation/*.xml "$APPRES/menu/"; rmdir "$APPRES/navigation"; fi
RES=(-S "$APPRES")
PKGS=()
# dependents before dependencies: com.* (material, firebase...) before androidx.*
for m in $(find "$AARS" -name AndroidManifest.xml | sort -r); do
  d=$(dirname "$m")
  pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
  fi
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] && PKGS+=("$pkg=$d/R.txt")
done
# Filter all resource folders (aapt2-only syntax, API>29 framework names) for aapt v1
aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE "spec resource 0x[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+" \
  | awk '{print $4}' | sed 's/^android://' | sort -u > "$OUT/framework-names.txt"
SRCS=(); for ((i=1; i<${#RES[@]}; i+=2)); do SRCS+=("${RES[$i]}"); done
rm -rf "$OUT/res-filtered"
java "$HERE/ResFilter.java" "$OUT/framework-names.txt" "$OUT/res-filtered" "${SRCS[@]}"
# the app's resources keep the ids of the hand-kept R.java
java "$HERE/PublicXml.java" "$BASE/src/main/java/fr/tallano/cwallet/R.java" "$OUT/res-filtered/0"
RES=(); for ((i=0; i<${#SRCS[@]}; i++)); do [ -d "$OUT/res-filtered/$i" ] && RES+=(-S "$OUT/res-filtered/$i"); done
[ -d "$OUT/res-filtered/placeholders" ] && RES+=(-S "$OUT/res-filtered/placeholders")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FRAMEWORK" --output-text-symbols "$OUT" \
  -J "$GEN" -F "$OUT/resources.ap_"
# one R per library package, holding only the symbols of its R.txt (like the Android Gradle plugin)
sed -i 's/_zzandroid_/_android_/g' "$OUT/R.txt"
java "$HERE/RGen.java" "$OUT/R.txt" "$GEN" $(printf '%s\n' "${PKGS[@]}" | grep -v '^fr.tallano.cwallet=')
# placeholder attrs stand for framework attrs newer than API 29 (android:lStar ...): restore the R field names
find "$GEN" -name R.java -exec sed -i 's/_zzandroid_/_android_/g' {} +
# the app's R is the hand-kept src/main/java/fr/tallano/cwallet/R.java (its build copy gets the ids
# of the attrs and anims that public.xml can't pin)
rm -f "$GEN/fr/tallano/cwallet/R.java"
java "$HERE/RSync.java" "$OUT/java/fr/tallano/cwallet/R.java" "$OUT/R.txt"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=fr.tallano.cwallet
PROPS
