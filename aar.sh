#!/usr/bin/env bash
# Called by the pom: unpacks the AARs copied to target/aar, then makes R and the resource apk.
set -eu
res=(-S src/main/res)
mkdir -p target/classes target/gen
for aar in $(find target/aar -name '*.aar'); do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J target/gen -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout
javac -d target/classes $(find target/gen -name '*.java')
