#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): Maven puts no AAR on a class path and links no
Android resources, so this script
  - unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test} and copies its
    classes (classes.jar, libs/*.jar) into target/classes or target/test-classes;
  - links src/main/res with the AARs' res by Debian's aapt into target/resources.ap_ and writes
    the R classes (the app's and each library's) to target/generated-sources/r;
  - writes test_config.properties, where Robolectric finds the resources and the manifest."""
import glob, io, os, re, subprocess, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")


def unpack(aar, classes):
    """Copies the AAR's classes into classes; answers its (res folder, package) for aapt."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, "aar", "unpacked", name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
        for jar in [n for n in z.namelist() if n == "classes.jar" or re.match(r"libs/.*\.jar$", n)]:
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                j.extractall(classes, [n for n in j.namelist() if not n.startswith("META-INF/")])
    res = os.path.join(out, "res")
    rtxt = os.path.join(out, "R.txt")
    uses_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    return (res if os.path.isdir(res) and os.listdir(res) else None), (package if uses_r else None)


def main():
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "main", "*.aar"))):
        res, package = unpack(aar, classes)
        if res:
            res_dirs.append(res)
        if package:
            packages.append(package)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "test", "*.aar"))):
        unpack(aar, test_classes)

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    apk = os.path.abspath(os.path.join(TARGET, "resources.ap_"))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-I", FRAMEWORK, "-S", "src/main/res"]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-J", r_dir, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(command, check=True)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.teltevio.yts\n"
                % (apk, MANIFEST))


if __name__ == "__main__":
    main()
