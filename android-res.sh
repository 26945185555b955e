#!/bin/bash
# Runs in generate-sources (exec-maven-plugin, from the project root), after
# maven-dependency-plugin copied the AARs to target/aar/main (compile) and target/aar/test (test).
# 1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes or target/test-classes,
# 2. links the AARs' res/ plus src/main/res (+ assets) with aapt2 against Debian's framework-res.apk
#    into target/resources.ap_ (read by Robolectric, see test_config.properties), and
# 3. writes R.java (final int ids) for the app package, every AAR package and com.allarel.lbtp
#    into target/generated-sources/r.
# Needs the Debian packages aapt (it ships /usr/bin/aapt2), android-framework-res and unzip.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/aar/flat $T/generated-sources/r
mkdir -p $T/aar/x $T/aar/flat $T/generated-sources/r $T/classes $T/test-classes

pkgs=com.allarel.lbtp                  # packages that get their own copy of R (besides the app's)
libs=()
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  if [ ! -e "$aar" ]; then continue; fi
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  case "$aar" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$out" != $T/classes ]; then continue; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o $T/aar/flat/$name.zip
    libs+=($T/aar/flat/$name.zip)
  fi
done

aapt2 compile --dir src/main/res -o $T/aar/flat/app.zip
# Library resources are linked as plain inputs, the app's own as an overlay (-R), so the app wins.
# Debian's aapt2 predates the manifest's <queries> element, so manifest checks only warn.
aapt2 link -I $FRAMEWORK --warn-manifest-validation --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  -o $T/resources.ap_ --java $T/generated-sources/r --extra-packages "$pkgs" \
  "${assets[@]}" "${libs[@]}" -R $T/aar/flat/app.zip
