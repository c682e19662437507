#!/usr/bin/env bash
# Resource split of one feature module, with the fixed ids of its R.java (package 0x81 soracam, 0x80 guerrillacam).
# Usage: build-split.sh MODULE BASE_APK OUT_DIR      MODULE: soracam | guerrillacam
#   BASE_APK: the base resource APK aapt made (target/android/resources.ap_); OUT_DIR: where split-MODULE.apk goes.
# Needs aapt2 (Debian package aapt) and python3.
set -euo pipefail
M=$1
BASE=${2:?base resource apk}
OUT=${3:?output dir}
ROOT=${ROOT:-$(cd "$(dirname "$0")/.." && pwd)}
HERE=$(cd "$(dirname "$0")" && pwd)
W=$OUT/split-$M
python3 "$HERE/split.py" stage "$ROOT/src/main/java/com/renvanix/touch/feature/$M/R.java" "$ROOT/src/main/res" "$W" \
  "$(aapt2 dump packagename "$BASE")"
rm -f "$W/compiled.zip"
aapt2 compile --dir "$W/res" -o "$W/compiled.zip"
# --min-sdk-version 26: without it the split's layouts link differently and, under Robolectric, inflate
# with none of their views' ids ("Missing required view"); tested
aapt2 link -o "$W/linked.apk" -I /usr/share/android-framework-res/framework-res.apk -I "$BASE" \
  --manifest "$W/AndroidManifest.xml" --package-id "0x$(head -1 "$W/stable-ids.txt" | sed 's/.*= 0x\(..\).*/\1/')" \
  --allow-reserved-package-id --stable-ids "$W/stable-ids.txt" --min-sdk-version 26 "$W/compiled.zip"
aapt2 dump resources "$W/linked.apk" > "$W/dump.txt"
python3 "$HERE/split.py" check "$W/stable-ids.txt" "$W/dump.txt"
python3 "$HERE/split.py" strip "$W/linked.apk" "$OUT/split-$M.apk"
