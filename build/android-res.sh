#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources. usage: android-res.sh TARGET MANIFEST APP_RES R_OUT AP_OUT
# 1) TARGET/aar-files/X.aar -> TARGET/aars/X/ ; TARGET/test-aar-files/X.aar -> TARGET/test-aars/X/
# 2) aapt: app res + every aar's res -> R.java (app + each aar package with a non-empty R.txt) + resources.ap_
set -euo pipefail
target=$1 manifest=$2 appres=$3 rout=$4 apout=$5
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "need Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
unpack() { rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do [ -e "$f" ] || continue; d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi; done; }
unpack "$target/aar-files" "$target/aars"
unpack "$target/test-aar-files" "$target/test-aars"
res=(-S "$appres"); pkgs=()            # app first: leftmost -S wins on duplicates
for d in "$target"/aars/*/; do d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$(dirname "$manifest")/assets" ] && assets=(-A "$(dirname "$manifest")/assets")
rm -rf "$rout"; mkdir -p "$rout"          # aapt fails if the -J dir does not exist
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res[@]}" "${assets[@]}" \
  -J "$rout" --extra-packages "$extra" -F "$apout"
