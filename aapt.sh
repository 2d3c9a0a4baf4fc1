#!/bin/sh
# Makes R (the app's and each aar's package) and the resource apk with Debian's aapt.
# usage: aapt.sh <src/main> <unpacked aars> <R sources out> <resource apk out> <framework-res.apk>
set -e
main=$1; aars=$2; gen=$3; apk=$4; fw=$5
res=""; pkgs=""
for d in "$aars"/*/; do
    [ -d "$d/res" ] && res="$res -S $d/res"
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        pkgs="${pkgs:+$pkgs:}$pkg"
    fi
done
assets=""
[ -d "$main/assets" ] && assets="-A $main/assets"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" $assets -S "$main/res" $res \
    ${pkgs:+--extra-packages $pkgs} -I "$fw" -J "$gen" -F "$apk"
