#!/usr/bin/env bash
# Build step run by the pom (antrun): puts each AAR's classes on the class path, packages the app's and
# the AARs' resources with Debian's aapt (R classes of the libraries included) and tells Robolectric
# where the packaged resources are. Usage: android.sh <build dir>
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "$1")
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-x"
rm -rf "$T/gen-r" && mkdir -p "$T/gen-r"
pkgs=() res=()
for a in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    # Debian's aapt is v1 and its framework is API 29: aapt2-only forms and android:lStar go.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/ android:lStar="[^"]*"//g' -e '/name="android:lStar"/d' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A stubs/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/gen-r" -F "$T/resources.ap_"
# The app's own R.java stays the one in src.
rm "$T/gen-r/io/github/gardevia/bandqq/R.java"
javac -nowarn -d "$T/classes" $(find "$T/gen-r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=io.github.gardevia.bandqq
P
