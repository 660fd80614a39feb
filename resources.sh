#!/usr/bin/env bash
# Build step: unpacks each AAR dependency (its classes into target/classes), then aapt makes R and target/resources.ap_.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qqn "$dir/classes.jar" -d target/classes -x 'META-INF/*' || [ $? = 11 ]; fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
