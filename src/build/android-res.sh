#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (exec-maven-plugin, generate-sources).
#  in : $TARGET/aar-files/{main,test}/*.aar   (copied by maven-dependency-plugin)
#  out: $TARGET/aar/<name>/...                 unpacked AARs (jetified, res normalised for aapt 1)
#       $TARGET/classes/                       classes.jar (+ libs/*.jar) of every main AAR
#       $TARGET/test-classes/                  classes.jar of the test-scope AARs (androidx.test:monitor, ...)
#       $TARGET/generated-sources/r/           R.java for the manifest package, the extra own packages and
#                                              every library package; R2.java for $R2_PACKAGES
#       $TARGET/app.ap_                        compiled resources + binary manifest (Robolectric binary mode)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA_CMD=${JAVA_CMD:-java}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
AAR=$TARGET/aar
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/native"

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# ---- 1. unpack the AARs (only when the set of AAR files changed) --------------------------------
stamp=$AAR/.stamp
list=$(cd "$TARGET/aar-files" && ls main/*.aar test/*.aar 2>/dev/null | sort | tr '\n' ' ')
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$list" ]; then
  rm -rf "$AAR"; mkdir -p "$AAR/main" "$AAR/test"
  for scope in main test; do
    for f in "$TARGET/aar-files/$scope"/*.aar; do
      [ -e "$f" ] || continue
      d=$AAR/$scope/$(basename "$f" .aar); mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
    done
  done
  # pre-AndroidX AARs (support library): rewrite class references and layout class names to androidx
  "$JAVA_CMD" -cp "$TARGET/build-tools/asm.jar:$TARGET/build-tools/asm-commons.jar" \
      "$BASEDIR/src/build/Jetify.java" "$BASEDIR/src/build/jetifier-map.txt" "$AAR"/main/*/
  # aapt 1 cannot read a few aapt 2-only constructs that the chosen AARs use: rewrite them (same meaning)
  #  a) <id name="x"/>                    -> <item type="id" name="x"/>    "Found tag id where item is expected"
  #  b) <attr format=".." name="android:x"/> -> <attr name="android:x"/>   "Attribute "android:x" has already been defined"
  #  c) layout/xml attribute values "@id/x" -> "@+id/x"  (forward references) "No resource found that matches the given name"
  find "$AAR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
  find "$AAR" \( -path '*/res/layout*' -o -path '*/res/xml*' \) -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
  # library classes onto the class path: main AARs -> target/classes, test AARs -> target/test-classes
  for d in "$AAR"/main/*/; do
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF'; done
  done
  for d in "$AAR"/test/*/; do
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$TARGET/test-classes" -x 'META-INF/MANIFEST.MF'
  done
  echo "$list" > "$stamp"
fi

# ---- 2. aapt: R.java for app + own extra packages + every library package, and app.ap_ -----------
# library packages = package attribute of each AAR manifest that carries resources (R.txt not empty)
libpkgs=""
for d in "$AAR"/main/*/; do
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    libpkgs="$libpkgs:$p"
  fi
done
extra="${EXTRA_PACKAGES:-}$libpkgs"; extra=${extra#:}

# -S order = priority: the app's res first, then the libraries (with --auto-add-overlay)
resargs=(-S "$RES")
for d in "$AAR"/main/*/; do [ -d "$d/res" ] && resargs+=(-S "$d/res"); done
assetargs=(); [ -d "$ASSETS" ] && assetargs=(-A "$ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${resargs[@]}" "${assetargs[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$TARGET/app.ap_"
{ set +x; } 2>/dev/null

# ---- 3. R2 (ButterKnife library modules use R2.id.x): R.java with the class renamed ---------------
for p in ${R2_PACKAGES:-}; do
  dir=$GEN/${p//.//}
  sed -e 's/^public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
echo "android-res.sh: R for $(echo "$extra" | tr ':' '\n' | wc -l) extra packages, $(ls "$AAR"/main | wc -l) AARs, ap_=$(stat -c %s "$TARGET/app.ap_") bytes"
