#!/usr/bin/env bash
# Android build step that Maven runs in generate-sources (there is no Android Gradle plugin here):
# unpacks the AARs onto the class path, jetifies SmartRefreshLayout, runs Debian's aapt over the app's
# and the AARs' res into R classes and the resource apk Robolectric reads, writes BuildConfig and
# Robolectric's test_config.properties.
set -euo pipefail
BUILD_DIR=${1:-target}
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$BUILD_DIR"; BUILD_DIR=$(cd "$BUILD_DIR" && pwd)
FRAMEWORK_APK=/usr/share/android-framework-res/framework-res.apk
CLASSES=$BUILD_DIR/classes; TEST_CLASSES=$BUILD_DIR/test-classes; GEN=$BUILD_DIR/generated-sources/aapt
mkdir -p "$CLASSES" "$TEST_CLASSES" "$GEN" "$BUILD_DIR/aars"

# Class files of major 51 without stack maps (the WeChat SDK) get major 50, so the old verifier takes them.
fix_classes() {
  find "$1" -name '*.class' -print0 | xargs -0 -r perl -0777 -i -ne '
    if (substr($_,0,4) eq "\xCA\xFE\xBA\xBE" && unpack("n",substr($_,6,2))==51 && index($_,"StackMapTable")<0) { substr($_,6,2)=pack("n",50) } print'
}
unpack() { # aar dest-classes
  local name; name=$(basename "$1" .aar); local dir=$BUILD_DIR/aars/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  local tmp=$dir/.classes; mkdir -p "$tmp"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$tmp" -x 'META-INF/*' 2>/dev/null || true
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$tmp" -x 'META-INF/*' 2>/dev/null || true; done
  fix_classes "$tmp"; cp -r "$tmp"/. "$2"/; rm -rf "$tmp"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g'
    find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  fi
  touch "$dir/.done"
}
for a in "$BUILD_DIR"/aar/main/*.aar; do unpack "$a" "$CLASSES"; done
for a in "$BUILD_DIR"/aar/test/*.aar; do unpack "$a" "$TEST_CLASSES"; done

# SmartRefreshLayout 2.0.5 is built on the old support library: Jetifier rewrites it to androidx.
mkdir -p "$BUILD_DIR/aar/jetified"
if [ ! -f "$BUILD_DIR/aar/jetified/.done" ]; then
  args=(); for a in "$BUILD_DIR"/aar/jetify/*.aar; do args+=("$a" "$BUILD_DIR/aar/jetified/$(basename "$a")"); done
  java -cp "$BUILD_DIR/jetifier-lib/*" "$BASE/scripts/Jetify.java" "${args[@]}"
  touch "$BUILD_DIR/aar/jetified/.done"
fi
for a in "$BUILD_DIR"/aar/jetified/*.aar; do unpack "$a" "$CLASSES"; done

# aapt: the app's res first (it wins), then each AAR's res.
res=(-S "$BASE/src/main/res"); packages=(com.quavilix.base)
for d in $(ls -d "$BUILD_DIR"/aars/*/ | sort); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_APK" "${res[@]}" "${assets[@]}" \
  --custom-package com.jwfy.consortium --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$GEN" -F "$BUILD_DIR/resources.apk" 2>&1 | grep -v 'libpng warning' || true
[ -f "$GEN/com/jwfy/consortium/R.java" ] || { echo "aapt failed"; exit 1; }

mkdir -p "$GEN/com/jwfy/consortium"
cat > "$GEN/com/jwfy/consortium/BuildConfig.java" <<'JAVA'
package com.jwfy.consortium;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.jwfy.consortium";
}
JAVA
mkdir -p "$TEST_CLASSES/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jwfy.consortium\n' \
  "$BASE/src/main/AndroidManifest.xml" "$BUILD_DIR/resources.apk" > "$TEST_CLASSES/com/android/tools/test_config.properties"
