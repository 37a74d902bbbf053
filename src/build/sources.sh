#!/usr/bin/env bash
# Source step of the Maven build (exec-maven-plugin, generate-sources).
#  out: $TARGET/src = src/main/java + stubs/java as symlinks, less the paths listed in $EXCLUDES
#       (one glob per line, relative to src/main/java; the pom's build.excludes property).
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
SRC=$TARGET/src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -rs "$BASEDIR/src/main/java/." "$SRC/"
[ -d "$BASEDIR/stubs/java" ] && cp -rs "$BASEDIR/stubs/java/." "$SRC/"
shopt -s globstar nullglob
n=0
while IFS= read -r pat; do
  pat=$(echo "$pat" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//')
  [ -z "$pat" ] && continue
  for f in "$SRC"/$pat; do rm -rf "$f"; n=$((n+1)); done
done <<< "${EXCLUDES:-}"
find "$SRC" -type d -empty -delete
echo "sources.sh: $(find "$SRC" -name '*.java' -o -name '*.kt' | wc -l) source files, $n excluded paths"
