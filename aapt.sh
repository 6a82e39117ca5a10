#!/bin/bash
# Unpacks the AARs that Maven resolved (listed in target/aars.txt) where javac and surefire see their
# classes, and makes jaltelin.comp.pclauncher.R (with the AARs' R classes) and the resources apk with aapt.
set -e
cd "$(dirname "$0")"
out=$1
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/aapt"
res=() pkgs=()
IFS=: read -ra aars < "$out/aars.txt" || true
for i in "${!aars[@]}"; do
  aar=${aars[$i]} dir="$out/aar/$i"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
