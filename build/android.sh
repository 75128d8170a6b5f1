#!/usr/bin/env bash
# Maven cannot open aar files: this puts their classes into the build and hands their res/ to aapt,
# which makes R (target/generated-sources/r) and the resource package target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."

out=target/unpacked
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
# Unzips the aar $1 into $out and its classes.jar into the classes folder $2.
unpack() {
    dir="$out/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2"
    fi
}

res=()
packages=()
for aar in target/aars/*.aar; do
    unpack "$aar" target/classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Robolectric's own aars (androidx.test) are needed by the tests only.
for aar in target/test-aars/*.aar; do
    unpack "$aar" target/test-classes
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
