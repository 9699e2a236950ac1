#!/usr/bin/env bash
# Android resource step for a Maven build (run by exec-maven-plugin in generate-sources, from ${basedir}).
#   1. unpack the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
#      into target/aar/{main,test}/<group path>/<artifact>/<version>/
#   2. explode each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#      target/test-classes (test-only AARs, e.g. androidx.test:monitor), so every compile
#      and the Robolectric test run see them on the class path
#   3. aapt package: app manifest + app res + every AAR's res (as overlays; the first -S wins, so
#      the app overrides libraries) + app and AAR assets, linked against
#      framework-res.apk -> R.java for the app package, the extra app packages and every AAR package
#      (all from ONE resource table), plus target/resources.ap_ for Robolectric's binary mode
# usage: aapt-package.sh AAPT FRAMEWORK_RES_APK EXTRA_APP_PACKAGES(colon separated, may be empty)
set -euo pipefail

AAPT=${1:-aapt}
FRAMEWORK_RES=${2:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA=${3:-}

T=target
MANIFEST=src/main/AndroidManifest.xml
RES=src/main/res
ASSETS=src/main/assets
GEN=$T/generated-sources/r
AP=$T/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found ($AAPT): apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# --- 0: staged compile: target/staged/src/main/java = src/main/java minus the files listed in
#        build/not-yet-compiling.txt (repo-relative paths; blank lines and # comments ignored).
#        kotlinc and javac compile from the copy, so a listed file is invisible to both.
STAGED=$T/staged
rm -rf "$STAGED"; mkdir -p "$STAGED/src/main"
cp -a src/main/java "$STAGED/src/main/"
if [ -f build/not-yet-compiling.txt ]; then
  sed -e 's/#.*//' -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' build/not-yet-compiling.txt |
  while IFS= read -r f; do
    case $f in
      '') ;;
      src/main/java/*) [ -f "$f" ] || echo "not-yet-compiling.txt: no such file: $f" >&2
                       rm -f "$STAGED/$f" ;;
      *) echo "not-yet-compiling.txt: not under src/main/java: $f" >&2; exit 1 ;;
    esac
  done
fi

# --- 1 + 2: unpack AARs, explode their classes -------------------------------------------------
unpack_scope() { # scope classes-dir
  local scope=$1 classes=$2 src=$T/aar-files/$1 dst=$T/aar/$1
  mkdir -p "$classes" "$dst"
  [ -d "$src" ] || return 0
  while IFS= read -r -d '' aar; do
    local rel=${aar#"$src"/}; rel=${rel%.aar}
    local out=$dst/$(dirname "$rel")
    if [ ! -f "$out/.unpacked" ] || [ "$aar" -nt "$out/.unpacked" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
      touch "$out/.unpacked"
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      # whole jar, META-INF too: a Kotlin AAR's META-INF/*.kotlin_module is what lets kotlinc
      # find its top-level functions
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done < <(find "$src" -name '*.aar' -print0 | sort -z)
}
unpack_scope main "$T/classes"
unpack_scope test "$T/test-classes"

# --- 3: aapt ------------------------------------------------------------------------------------
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

res_args=()
[ -d "$RES" ] && res_args+=(-S "$RES")
asset_args=()
[ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
extra=()
[ -n "$APP_EXTRA" ] && IFS=: read -r -a extra <<< "$APP_EXTRA"
while IFS= read -r -d '' m; do
  d=$(dirname "$m")
  p=$(pkg_of "$m")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  # a library needs its R class if it has resources or its classes refer to R (non-empty R.txt)
  if { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; } || [ -s "$d/R.txt" ]; then extra+=("$p"); fi
done < <(find "$T/aar/main" -name AndroidManifest.xml -print0 | sort -z)

extra_joined=$(printf '%s\n' "${extra[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra_joined:+--extra-packages "$extra_joined"} \
  -F "$AP"
