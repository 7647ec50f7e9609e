#!/usr/bin/env bash
# Opens the AARs Maven copied to target/aar (the tests' androidx.test ones among them, which
# Robolectric needs), puts their classes among the app's classes, and links the app's and the
# libraries' resources with aapt: target/resources.ap_ for Robolectric, and an R class for the app
# and for every library package (their code reads its own R at run time).
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
res=()
packages=()
for f in "$aar"/*.aar; do
    d=${f%.aar}
    mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$f")")
    [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
