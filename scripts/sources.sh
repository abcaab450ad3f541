#!/bin/bash
# Copies src/main/java into <builddir>/java, leaving out the files that README.md lists under
# "Files left out of the build" (lines "- `pattern` reason", patterns relative to src/main/java,
# "*" within a folder, "**" across folders).
# usage: sources.sh <basedir> <builddir> [regex: list lines whose pattern matches it are ignored]
set -euo pipefail
BASE=$1; OUT=$2/java; ALSO=${3:-}
REGEXES=()
while read -r p; do
  [[ -n $ALSO && $p =~ $ALSO ]] && continue
  r=$(printf '%s' "$p" | sed -e 's/[.$^+?()]/\\&/g' -e 's/\*\*/@@/g' -e 's/\*/[^\/]*/g' -e 's/@@/.*/g')
  REGEXES+=("^$r\$")
done < <(sed -n '/^## Files left out of the build/,/^## /p' "$BASE/README.md" | sed -n 's/^- `\([^`]*\)`.*/\1/p')
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | while read -r f; do
  for r in "${REGEXES[@]}"; do [[ $f =~ $r ]] && continue 2; done
  mkdir -p "$OUT/$(dirname "$f")"; cp "$f" "$OUT/$f"
done
