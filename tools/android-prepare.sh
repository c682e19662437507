#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources); see pom.xml.
#  1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath):
#     main AARs  -> classes.jar + libs/*.jar into target/classes   (compile + test class path)
#     test AARs  -> classes.jar + libs/*.jar into target/test-classes (test class path only)
#  2. makes the AARs' res/ digestible for Debian's aapt 1 (see fix_res), then runs
#     aapt package: app res first, then each AAR's res as an overlay, against framework-res.apk (API 29),
#     writing R.java for the app package, then the same class for the extra app packages and every AAR package,
#     and the binary resource apk that Robolectric loads (android_resource_apk).
# Needs: bash, unzip, aapt  (apt-get install -y aapt android-framework-res)
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
OUT=$2              # ${project.build.directory}
APP_PKG=$3          # the manifest package
EXTRA_PKGS=${4:-}   # colon-separated extra R packages of the app
FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}

AND=$OUT/android
MAIN_LIST=$AND/aars-main.txt
TEST_LIST=$AND/aars-test.txt
GEN=$OUT/generated-sources/r
APK=$AND/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

split() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(split "$MAIN_LIST")
mapfile -t ALL < <(split "$TEST_LIST")
# directory name for an AAR in the local repository: <last group segment>-<file name>
aar_name() { local v; v=$(dirname "$1"); echo "$(basename "$(dirname "$(dirname "$v")")")-$(basename "$1" .aar)"; }

# If the set of AARs changed since the last run, start from empty class dirs (no stale library classes).
SIG=$(cat "$MAIN_LIST" "$TEST_LIST" | cksum)
if [ "$(cat "$AND/aars.sig" 2>/dev/null)" != "$SIG" ]; then
  rm -rf "$AND/aar" "$OUT/classes" "$OUT/test-classes" "$APK"
fi
mkdir -p "$AND/aar" "$OUT/classes" "$OUT/test-classes"

fix_res() { # aapt 1 (API 29) does not take some things that AAPT2-era AARs contain
  local res=$1
  # resources for API levels above the framework we link against (values-v31 etc.)
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  # <id name="x"/> (AAPT2 shorthand) -> <item type="id" name="x"/>; no format= on framework attrs
  find "$res" -path '*/values*/*.xml' -exec sed -i -E \
       -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
       -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
       -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
       -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # forward references to ids declared later in the same file
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  # android:lStar (API 31), used by androidx.core >= 1.7: drop it; R gets an alias field below
  find "$res" -name '*.xml' -exec sed -i -E -e 's#<attr name="android:lStar" */>##g' -e 's# android:lStar="[^"]*"##g' {} +
}

unpack() { # $1 aar, $2 class output dir
  local name dir mark
  name=$(aar_name "$1"); dir=$AND/aar/$name; mark=$2/META-INF/aar-classes/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.done"
  fi
  [ -f "$mark" ] && return 0
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
  done
  # jar metadata that must not pile up in a class directory
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
  mkdir -p "$(dirname "$mark")"; touch "$mark"
}

declare -A IS_MAIN=()
for a in "${MAIN[@]}"; do IS_MAIN[$a]=1; unpack "$a" "$OUT/classes"; done
for a in "${ALL[@]}"; do [ -n "${IS_MAIN[$a]:-}" ] || unpack "$a" "$OUT/test-classes"; done
echo "$SIG" > "$AND/aars.sig"

# ---- aapt: skip when the apk is newer than every input
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$MANIFEST" "$RES" "$MAIN_LIST" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$APK" 2>/dev/null | head -1)" ]; then
  echo "android resources up to date"; exit 0
fi
S_ARGS=(); PKGS=()
for a in "${MAIN[@]}"; do
  dir=$AND/aar/$(aar_name "$a")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && S_ARGS+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
IFS=: read -r -a EXTRA <<< "$EXTRA_PKGS"
mapfile -t R_PKGS < <(printf '%s\n' "${EXTRA[@]}" "${PKGS[@]}" | sed '/^$/d' | grep -vxF "$APP_PKG" | awk '!seen[$0]++')
A_ARGS=(); [ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt: app res + $(( ${#S_ARGS[@]} / 2 )) AAR res dirs; R for $APP_PKG + ${#R_PKGS[@]} more packages"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$RES" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK" --custom-package "$APP_PKG" -J "$GEN" -F "$APK.tmp"
# aapt --extra-packages would write the same R (same ids) once per package, with ~5x of javadoc, slowly:
# strip the javadoc once and copy the class into every other package instead
APP_R=$GEN/${APP_PKG//.//}/R.java
awk '/^ *\/\*\*/{c=1} !c{print} /\*\//{c=0}' "$APP_R" > "$APP_R.tmp"
# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar: point it at the app-level lStar attr
sed -E 's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' \
  "$APP_R.tmp" > "$APP_R"; rm -f "$APP_R.tmp"
for p in "${R_PKGS[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  sed "s/^package .*;/package $p;/" "$APP_R" > "$GEN/${p//.//}/R.java"
done
mv -f "$APK.tmp" "$APK"
# the feature modules' resources with the fixed ids of their R.java: split APKs beside it, which tests add
for m in soracam guerrillacam; do ROOT=$BASEDIR bash "$BASEDIR/tools/build-split.sh" "$m" "$APK" "$AND"; done
