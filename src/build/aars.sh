#!/usr/bin/env bash
# Run by Maven in target/: unpacks each AAR of target/aars, puts its classes into target/classes,
# links the app's and the AARs' resources with aapt into target/app.ap_ (for Robolectric) and
# writes each library's R class under target/r. The app's own R.java is committed and not written.
# Arguments: the project's directory, the framework-res.apk to link against.
set -e
base=$1
mkdir -p classes r
link="aapt package -f --auto-add-overlay -M $base/src/main/AndroidManifest.xml -S $base/src/main/res -I $2"
packages=""
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then
    link="$link -S $dir/res"
    packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
$link -F app.ap_
for p in $packages; do
  mkdir -p "r/$p"
  $link --custom-package "$p" -J "r/$p"
done
