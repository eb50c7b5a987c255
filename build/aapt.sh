#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res to aapt) and has aapt
# make com.hiyuyin.main.R, com.app.hx.R and the libraries' R classes, plus the resource apk
# that Robolectric reads.  Args: <aar dir> <R source dir> <target dir>
set -euo pipefail
aars=$1 rdir=$2 target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$rdir" "$target/classes"
res=() pkgs=(com.app.hx)
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
