#!/usr/bin/env bash
# Run by Maven (pom.xml) after it copied the AARs: unpacks them, puts their classes on the class
# paths and compiles the app's res with theirs through Debian's aapt into the R sources, the
# resource apk and the test_config.properties that Robolectric reads.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=com.Obritra.free.btair
for aar in "$t"/aar/*.aar "$t"/test-aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    case $aar in
        "$t"/test-aar/*) (cd "$t/test-classes" && jar xf "$dir/classes.jar"); continue ;;
    esac
    (cd "$t/classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.calvivik.karam.free.btair
END
