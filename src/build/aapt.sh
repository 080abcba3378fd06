#!/usr/bin/env bash
# R.java (app + each AAR package that has resources) and a binary resource package (.ap_) with Debian's aapt.
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS="$OUT/aars"            # one directory per unzipped AAR
GEN="$OUT/generated-sources/r"
APT="$OUT/aapt"
STAMP="$APT/.stamp"

# up to date? (nothing newer than the last run among the inputs)
if [ -f "$STAMP" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$OUT/aar-files" "$0" \
      $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets" ) -newer "$STAMP" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$GEN" "$APT"; mkdir -p "$GEN" "$APT/assets"

# aapt (v1) does not know aapt2's <id name="x"/> shorthand in values files (lifecycle 2.3+, savedstate 1.1+, ...)
for f in $(grep -l '<id ' "$AARS"/*/res/values*/*.xml 2>/dev/null || true); do
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
done

res_args=(-S "$BASE/src/main/res")   # first -S wins on conflicts: app before libraries
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  has_res=0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); has_res=1; fi
  # a library needs its own R class when its R.txt lists symbols (or, lacking R.txt, when it ships res/)
  if [ -s "$dir/R.txt" ] || { [ ! -e "$dir/R.txt" ] && [ $has_res = 1 ]; }; then pkgs+=("$pkg"); fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$APT/assets/"; fi
done < <(find "$AARS" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$APT/assets/"; fi

pkgs+=(androidx.databinding.library)   # R.id.dataBinding of the data binding stand-in (stubs/)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt: ${#res_args[@]} res args, extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$APT/assets" \
  -J "$GEN" \
  -F "$APT/resources.ap_" \
  --extra-packages "$extra"
touch "$STAMP"
