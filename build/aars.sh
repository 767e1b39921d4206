#!/bin/bash
# Puts the AARs that copy-dependencies gathered on the class paths (their classes.jar and libs/*.jar
# unzipped into target/classes or target/test-classes), then runs Debian's aapt over the app's and
# the AARs' resources: R.java for every package, and the resource apk Robolectric reads.
set -e
T=target
unpack() { # aar folder, class output
  mkdir -p "$2"
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$1" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES+=(-S "$dir/res")
      PKG=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      PKGS="${PKGS:+$PKGS:}$PKG"
    fi
  done
}
RES=(); PKGS=""
unpack main "$T/classes"
unpack test "$T/test-classes"
mkdir -p "$T/generated-sources/r"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
