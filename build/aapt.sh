#!/usr/bin/env bash
# Makes R.java and the resource apk with Debian's aapt, and unpacks the support library's AARs.
# Arguments: project folder, target folder, framework-res.apk
set -euo pipefail
base=$1; target=$2; framework=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/android" "$target/classes" "$target/aar-res"
sargs=(-S "$base/src/main/res")
extra=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && unzip -qo "$dir/classes.jar"); fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar"); fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    sargs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra+=("$pkg")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extras=$(IFS=:; echo "${extra[*]:-}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" "${assets[@]}" \
  ${extras:+--extra-packages "$extras"} -I "$framework" -F "$target/android/resources.ap_"
